package cn.priderio.priderio.help.updatedialog.force;

// 强制更新对话框委托

public interface IForceUpdateDialog {

	// 更新事件
	void forceUpdateTapped();

}
