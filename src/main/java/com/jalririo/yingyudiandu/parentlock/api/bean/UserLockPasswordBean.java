/*
 * Holds a Gson-parsed reply whose data object carries days, lockword, step and uid, on top of the
 * shared reply fields from GsonResultok.
 */
package com.jalririo.yingyudiandu.parentlock.api.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class UserLockPasswordBean extends GsonResultok{

	/**
	 * Gson fills this field from the JSON key data by its field name, so the getDataBean accessor
	 * name plays no part in parsing.
	 */
	private DataBean data;

	public DataBean getDataBean() {
		return data;
	}

	public void setDataBean(DataBean data) {
		this.data = data;
	}

	public static class DataBean {

		private int days;// 修改成功剩余可修改密码天数
		private String lockword;//锁屏密码，解锁解锁密码
		private int step;//操作步骤
		private long uid;//用户uid

		public int getDays() {
			return days;
		}

		public String getLockword() {
			return lockword;
		}

		public int getStep() {
			return step;
		}

		public long getUid() {
			return uid;
		}

		public void setDays(int days) {
			this.days = days;
		}

		public void setLockword(String lockword) {
			this.lockword = lockword;
		}

		public void setStep(int step) {
			this.step = step;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}
	}
}
