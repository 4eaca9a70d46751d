/*
 * Lazily created singleton around an xUtils DbUtils database for NovelPlay rows. Reads and bulk
 * deletes are limited to the current account id. Every operation catches database exceptions and
 * prints them, so failures show up only as a null list or a skipped write.
 */
package com.braritor.manager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.braritor.ARoadTourismApp;
import com.braritor.AppDataHelper;
import com.braritor.bean.NovelPlay;

import java.util.List;

public class NovelPlayDbManager {
	private static NovelPlayDbManager instance;

	DbUtils db;

	/**
	 * db is always null here, so each construction opens its own DbUtils handle.
	 */
	public NovelPlayDbManager() {

		if (db == null) {
			db = DbUtils.create(ARoadTourismApp.getInstance());
		}
	}

	public static NovelPlayDbManager getInstance() {
		if (instance == null) {
			instance = new NovelPlayDbManager();
		}
		return instance;
	}

	public List<NovelPlay> getNovelPlayListByDB() {
		List<NovelPlay> dataList = null;

		try {
			// Returns null, not an empty list, when the query throws.
			dataList = db.findAll(Selector.from(NovelPlay.class)
					.where("accId", "=", AppDataHelper.getCurrentAccountId())
					.orderBy("Status", true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	public void saveOrUpdateNovelPlayAll(List<NovelPlay> dataList) {
		try {
			db.saveOrUpdateAll(dataList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveOrUpdateNovelPlay(NovelPlay data) {
		try {
			db.saveOrUpdate(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteNovelPlayById(String id) {
		try {
			db.deleteById(NovelPlay.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteOnLineNovelPlay() {
		try {
			// Deletes only rows with a non-zero Status for the current account; rows whose Status
			// is 0 are kept.
			db.delete(
					NovelPlay.class,
					WhereBuilder.b("Status", "!=", 0).and(
							"accId", "=", AppDataHelper.getCurrentAccountId()));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the query succeeded and found at least one row for this account.
	 */
	public boolean isHasData() {
		List<NovelPlay> dataList = getNovelPlayListByDB();
		if (dataList != null && dataList.size() > 0)
			return true;
		return false;
	}

}
