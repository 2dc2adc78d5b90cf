/*
 * Wraps a response holding a user image string, a list of MyHomeFragmentMode entries, and a status
 * flag with errorInfo text. Entries print in Object's default form, since MyHomeFragmentMode
 * defines no toString.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class MyHomeFragmentAllMode {
    public String appUserImage;
    public ArrayList<MyHomeFragmentMode> fragmentModeList;
    public String errorInfo;
    public boolean status;

    @Override
    public String toString() {
        return "MyHomeFragmentAllMode{" +
                "appUserImage='" + appUserImage + '\'' +
                ", fragmentModeList=" + fragmentModeList +
                ", errorInfo='" + errorInfo + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
