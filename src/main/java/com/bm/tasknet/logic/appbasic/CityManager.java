/*
 * Fetches city lists for city switching: one request returns the popular cities and another
 * returns all cities. Both send no parameters, only a URL, the `BaseData` result class and the
 * listener, through the inherited `logic` builder followed by `doPost`.
 */
package com.bm.tasknet.logic.appbasic;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logics.BaseManager;
import com.bm.tasknet.utils.http.URLs;

/**
 * 城市切换管理
 *
 */
public class CityManager extends BaseManager {


    /**
     * 查询热门城市
     * @param listener
     */
    public void hotCityRequest(BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_RM_CITY;
        // After the reset this request carries no form parameters, so the server answers from the
        // URL alone.
        logic.edit().resetAll().setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

    /**
     * 全部城市
     * @param listener
     */
    public void allCityRequest(BaseLogic.NListener<BaseData> listener)
    {
        String url = URLs.POST_ALL_CITY;
        logic.edit().resetAll().setUrl(url).setBaseClass(BaseData.class).setListener(listener);
        logic.doPost();
    }

}
