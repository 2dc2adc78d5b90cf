/*
 * Callbacks that PromptUpdateDialog makes when its update or cancel button is tapped.
 */
package cn.priderio.priderio.help.updatedialog.prompt;

public interface IPromptUpdateDialog {
	
	// 更新事件
	void promptUpdateTapped();
	
	// 取消事件
	void promptUpdateCancelTapped();
	
}
