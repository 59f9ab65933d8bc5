/*
 * Base for managers sharing two BaseLogic instances, one per bean type, and a token that starts
 * empty; both list methods are empty hooks subclasses override.
 */
package com.bm.tasknet.logics;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.bean.base.GenericBaseData;

public class BaseManager {
	protected BaseLogic<BaseData> logic = new BaseLogic<BaseData>();
	protected BaseLogic<GenericBaseData> genericLogic = new BaseLogic<GenericBaseData>();
	protected String token = "";

	protected void getList(BaseLogic.NListener<BaseData> listener) {
	}

	protected void getGenericList(BaseLogic.NListener<GenericBaseData> listener) {
	}
}
