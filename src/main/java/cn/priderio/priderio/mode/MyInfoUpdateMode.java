/*
 * Carries only a status flag and an errorInfo string, both public, and toString prints the two.
 */
package cn.priderio.priderio.mode;

public class MyInfoUpdateMode {
    public String errorInfo;
    public boolean status;


    @Override
    public String toString() {
        return "MyInfoUpdateResolve{" +
                "errorInfo='" + errorInfo + '\'' +
                ", status=" + status +
                '}';
    }
}
