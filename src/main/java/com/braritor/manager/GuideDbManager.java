/*
 * Lazily created singleton around an xUtils DbUtils database for Guide rows. Queries and bulk
 * deletes are limited to the current account id. Every operation catches database exceptions and
 * prints them, so a failure reaches callers only as a null list or a write that did not happen.
 */
package com.braritor.manager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.braritor.ARoadTourismApp;
import com.braritor.AppDataHelper;
import com.braritor.bean.Guide;

import java.util.List;

public class GuideDbManager {
	private static GuideDbManager instance;

	DbUtils db;

	/**
	 * db is always null here, so each construction opens its own DbUtils handle.
	 */
	public GuideDbManager() {

		if (db == null) {
			db = DbUtils.create(ARoadTourismApp.getInstance());
		}
	}

	public static GuideDbManager getInstance() {
		if (instance == null) {
			instance = new GuideDbManager();
		}
		return instance;
	}

	/**
	 * 按type查询当前账号的数据
	 * @param type
	 * @return
	 */
	public List<Guide> getDataListByDB(int type) {
		List<Guide> dataList = null;

		try {
			// Filters by the current account and the given type, sorted on Status. If the query
			// throws, the method returns null, not an empty list.
			dataList = db.findAll(Selector.from(Guide.class).where("accId", "=", AppDataHelper.getCurrentAccountId()).and("type","=",type).orderBy("Status", true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	public void saveOrUpdateDataAll(List<Guide> dataList) {
		try {
			db.saveOrUpdateAll(dataList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveOrUpdateData(Guide data) {
		try {
			db.saveOrUpdate(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteDataById(String id) {
		try {
			db.deleteById(Guide.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
    /**
     * 删除当前账号下所有type类型的在线数据
     *
     */
    public void deleteOnLineDataByType(int  type) {
        try {
            // Removes only rows with a non-zero Status for this type and account; rows whose
            // Status is 0 remain.
            db.delete(Guide.class, WhereBuilder.b("type","=",type).and("Status", "!=", 0).and("accId", "=", AppDataHelper.getCurrentAccountId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
	/**
	 * True only when the query succeeded and returned at least one row.
	 */
	public boolean isHasData(int type) {
		List<Guide> list = getDataListByDB(type);
		if (list != null && list.size() > 0) return true;
		return false;
	}
}
