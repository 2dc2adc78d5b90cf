/*
 * Keeps a relative URL and an upload token, both starting as empty strings; reset() empties them
 * again.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class QiNiuUploadTokenObject implements Serializable {
    public String relativeUrl = "";
    public String uploadToken = "";

    public void reset(){
        relativeUrl = "";
        uploadToken = "";
    }
}
