package com.bm.tasknet.bean;

/**
 * 关注对象实体类
 *
 */
public class ResourcesData {

	// 关注Id
	public String iD;
	// 对象名称
	public String rESOURCE_NAME;
	// 图片
	public String rESOURCE_IMAGE;
	// 删除标记
	public String dELETE_FLAG;
	// 对象类型:1行业 2职业 3资源 4需求
	public String rESOURCE_TYPE;
	public String uPdatetime_USER;
	public String uPdatetime_datetime;
	
	/**
	 * UI selection state only, reached through the accessors; starts false.
	 */
	private boolean Checked;

	public boolean isChecked() {
		return Checked;
	}

	public void setChecked(boolean checked) {
		Checked = checked;
	}

}
