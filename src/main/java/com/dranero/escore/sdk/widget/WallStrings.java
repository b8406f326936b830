package com.dranero.escore.sdk.widget;

/**
 * SDK字符串
 */
public class WallStrings {
	/**
	 * 登录失败时的提示语
	 */
	public String loginFailedText = "SDK登录失败!";
	/**
	 * 加载时的等待提示语
	 */
	public String loadingText = "加载中...";
	/**
	 * 网络超时或异常时的提示语
	 */
	public String networkErrorText = "网络超时或异常!";
	/**
	 * 本机存储空间已满时的提示语
	 */
	public String storageFullText = "存储空间已满!";
	/**
	 * 准备下载时的提示语
	 */
	public String preparingDownloadText = "准备下载, 请稍候...";
	/**
	 * 下载进行中显示的提示语
	 */
	public String downloadingText = "正在下载...";
	/**
	 * 下载完成显示的提示语
	 */
	public String downloadCompleteText = "下载完成!";
	/**
	 * 资源包信息不完整时的提示语
	 */
	public String incompleteResourceText = "资源包信息不完整!";
	/**
	 * 下载进度显示的提示语
	 */
	public String downloadProgressText = "正在下载, 当前已下载";
	/**
	 * 感叹号
	 */
	public String exclamationText = "!";
	/**
	 * 返回按钮的文本
	 */
	public String backText = "返回";
	/**
	 * 下载按钮中显示的文本
	 */
	public String downloadText = "下载";
	/**
	 * 打开按钮中显示的文本
	 */
	public String openText = "打开";
	/**
	 * 已激活状态的提示语
	 */
	public String activatedText = "已激活";
	/**
	 * 立即下载按钮中显示的文本
	 */
	public String installNowText = "立即下载";
	/**
	 * 立即打开按钮中显示的文本
	 */
	public String openNowText = "立即打开";
	/**
	 * 已经激活状态下的提示语
	 */
	public String alreadyActivatedText = "已经激活";
	/**
	 * 详情页小按钮中显示的文本
	 */
	public String detailSmallText = "免费";
	/**
	 * 详情页大按钮中显示的文本
	 */
	public String detailBigText = "免费获取";
	
	
}
