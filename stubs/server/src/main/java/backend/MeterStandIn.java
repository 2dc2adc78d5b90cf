// Stands in for the blood-pressure meter: it reports a reading to the backend as the device itself would.
package backend;

/**
 * Entry for meter readings; the backend derives the status codes from the values.
 */
public class MeterStandIn {

    /** A reading of user slot tag ("A" or "B") on the meter with that imsi, time "yyyy-MM-dd HH:mm:ss". */
    public static void report(String imsi, String tag, int systolic, int diastolic, int heartRate, String time) {
        BackendServer.addReading(imsi, tag, systolic, diastolic, heartRate, time);
    }
}
