/*
 * Lazily creates one shared instance that owns a QiNiuUploadTokenObject. shareInstance is
 * synchronized, so concurrent first calls still build only one instance. getUploadToken returns
 * null until init has run, and every later init call replaces the held object with a fresh one.
 */
package cn.priderio.priderio.mode.modelmanager;

import cn.priderio.priderio.mode.QiNiuUploadTokenObject;

public class BusinessModelManager {
    private static BusinessModelManager _instance = null;

    private QiNiuUploadTokenObject _uploadTokenObject = null;

    public static synchronized BusinessModelManager shareInstance() {
        if (_instance == null){
            _instance = new BusinessModelManager();
        }
        return _instance;
    }

    public void init() {
        _uploadTokenObject = new QiNiuUploadTokenObject();
    }

    public QiNiuUploadTokenObject getUploadToken(){
        return _uploadTokenObject;
    }
}
