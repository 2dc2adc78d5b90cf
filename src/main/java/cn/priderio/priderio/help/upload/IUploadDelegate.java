/*
 * Receives UploadHelper's upload events: begin, then progress, then success or failure, each
 * identified by a file name or path string.
 */
package cn.priderio.priderio.help.upload;

public interface IUploadDelegate {
	
	// 拒绝接口
	void uploadFail(String fileName, String info);
	
	// 移交接口
	void uploadSuccess(String filePath, byte[] compressImageFile);
	
	// 文件上传中代表
	void uploadbegin(String fileName, byte[] compressImageFile);
	
	// 申报进度
	void progress(String fileName, double percent);
		
}
