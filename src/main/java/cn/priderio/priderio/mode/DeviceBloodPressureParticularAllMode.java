/*
 * Pairs one blood pressure device's details with the list of its users.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class DeviceBloodPressureParticularAllMode {
    public ArrayList<DeviceBloodPressureParticularUserMode> userModeList;
    public DeviceBloodPressureParticularDeviceMode deviceMode;
}
