/*
 * Reads and writes the local group table through WifiGroupDao. Most queries filter by the current
 * user's username, so one user's rows stay apart from another's. Lookups by group id go through
 * querySingleGroup, which the single-column setters and refreshGroup reuse before inserting or
 * updating. updateDevice alone writes the object without that lookup.
 */
package com.pelralia.hdg.linkhome.model.controller.group;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroupDao;

import java.util.List;

public class GroupSqlController {

	private static final String TAG = GroupSqlController.class.getSimpleName();

	public static GroupSqlController getInstance() {
		if(instance == null){
			instance = new GroupSqlController();
		}
		return instance;
	}

	public static GroupSqlController instance;

	/**
	 * The DAO comes from the application's DAO session when the instance is built, so the
	 * application instance must already exist.
	 */
	private final WifiGroupDao wifiGroupDao = BaseApplication.getInstance().getDaoSession().getWifiGroupDao();

	/**
	 * Deletes, in one transaction, every row with this id that belongs to the current user.
	 */
	public void deleteGroup(String groupId) {
		List<WifiGroup> wifiGroups = wifiGroupDao.queryBuilder()
				.where(WifiGroupDao.Properties.GroupId.eq(groupId))
				.where(WifiGroupDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
				.build()
				.list();
		wifiGroupDao.deleteInTx(wifiGroups);
	}

	/**
	 * Only the current user's groups are removed; other users' rows stay.
	 */
	public void deleteGroups(){
		//查询当前用户的所有群组
		List<WifiGroup> onlineWifiGroups = queryGroupList();
		wifiGroupDao.deleteInTx(onlineWifiGroups);
	}

	public List<WifiGroup> queryGroupList(){
		List<WifiGroup> list = wifiGroupDao.queryBuilder().where(WifiGroupDao
				.Properties.Username.eq(UserModel.getInstance().getUsername())).build().list();
		return list;
	}

	/**
	 * Returns the first match or null. Any further rows with the same id for this user are
	 * ignored.
	 */
	public WifiGroup querySingleGroup(String gid) {
		List<WifiGroup> list = wifiGroupDao.queryBuilder()
				.where(WifiGroupDao.Properties.Username.eq(UserModel
						.getInstance().getUsername()))
				.where(WifiGroupDao.Properties.GroupId.eq(gid))
				.build().list();
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * queryUnUploadData and queryUploadData split the user's groups by the IsUpload column, false
	 * and true respectively.
	 */
	public List<WifiGroup> queryUnUploadData() {
		List<WifiGroup> list = wifiGroupDao.queryBuilder().where(WifiGroupDao
				.Properties.Username.eq(UserModel.getInstance().getUsername())).where(WifiGroupDao.Properties
				.IsUpload.eq(false)).build().list();
		return list;
	}

	public List<WifiGroup> queryUploadData(){
		List<WifiGroup> list = wifiGroupDao.queryBuilder().where(WifiGroupDao
				.Properties.Username.eq(UserModel.getInstance().getUsername())).where(WifiGroupDao.Properties
				.IsUpload.eq(true)).build().list();
		return list;
	}

	/**
	* 刷新单个群组数据，不存在时插入
	* @param isUpload 上传标记
	* */
	public void refreshGroup(WifiGroup group, boolean isUpload){
		// The flag is set on the passed object before the lookup. The group is then inserted when
		// the current user has no row with this id, and otherwise updated.
		group.setIsUpload(isUpload);
		if(querySingleGroup(group.getGroupId()) == null){
			wifiGroupDao.insert(group);
		}else if(group.getIsUpload() ^ isUpload){
			group.setIsUpload(isUpload);
			wifiGroupDao.update(group);
		}else{
			wifiGroupDao.update(group);
		}
	}

	/**
	 * Each setter loads the stored row and changes one column. An id with no row for this user is
	 * silently ignored.
	 */
	public void setGroupName(String groupId, String name){
		WifiGroup wifiGroup = querySingleGroup(groupId);
		if(wifiGroup != null){
			wifiGroup.setGroupName(name);
			wifiGroupDao.update(wifiGroup);
		}
	}

	public void setImageName(String groupId, String imageName){
		WifiGroup wifiGroup = querySingleGroup(groupId);
		if(wifiGroup != null){
			wifiGroup.setImageName(imageName);
			wifiGroupDao.update(wifiGroup);
		}
	}

	public void setOrderNumber(String groupId, int orderNumber){
		WifiGroup wifiGroup = querySingleGroup(groupId);
		if(wifiGroup != null){
			wifiGroup.setOrderNumber(orderNumber);
			wifiGroupDao.update(wifiGroup);
		}
	}

	/**
	 * Writes the whole object by its key, without the username filter the other methods use.
	 */
	public void updateDevice(WifiGroup group){
		wifiGroupDao.update(group);
	}
}
