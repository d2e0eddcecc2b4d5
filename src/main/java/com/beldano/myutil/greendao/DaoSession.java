/*
 * Holds one DAO instance per entity type for one unit of work, all sharing the same database. The
 * constructor copies each registered DaoConfig and gives the copy an identity scope of the
 * requested type. It then builds the DAO on that copy and registers the DAO under its entity
 * class, so the generic methods inherited from AbstractDaoSession can find the right DAO for an
 * entity. clear empties those caches, and the getters hand out the DAOs built once in the
 * constructor.
 */
package com.beldano.myutil.greendao;

import com.beldano.myutil.db.entity.AdBlacklist;
import com.beldano.myutil.db.entity.CallHistory;
import com.beldano.myutil.db.entity.CatInfo;
import com.beldano.myutil.db.entity.ContactData;
import com.beldano.myutil.db.entity.Contacts;
import com.beldano.myutil.db.entity.ContactsCacheTime;
import com.beldano.myutil.db.entity.DefaultCardInfo;
import com.beldano.myutil.db.entity.FriendInfo;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.db.entity.MyCard;
import com.beldano.myutil.db.entity.MyCardGroup;
import com.beldano.myutil.db.entity.MyGroupMemberInfo;
import com.beldano.myutil.db.entity.MyOwnerCard;
import com.beldano.myutil.db.entity.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope,
     * which clear empties.
     */
    private final DaoConfig adBlacklistDaoConfig;
    private final DaoConfig callHistoryDaoConfig;
    private final DaoConfig catInfoDaoConfig;
    private final DaoConfig contactDataDaoConfig;
    private final DaoConfig contactsDaoConfig;
    private final DaoConfig contactsCacheTimeDaoConfig;
    private final DaoConfig defaultCardInfoDaoConfig;
    private final DaoConfig friendInfoDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupMemberInfoMetaDataDaoConfig;
    private final DaoConfig myCardDaoConfig;
    private final DaoConfig myCardGroupDaoConfig;
    private final DaoConfig myGroupMemberInfoDaoConfig;
    private final DaoConfig myOwnerCardDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * Built once in the constructor and returned by the getters below, so every caller using one
     * session shares the same DAO and cache.
     */
    private final AdBlacklistDao adBlacklistDao;
    private final CallHistoryDao callHistoryDao;
    private final CatInfoDao catInfoDao;
    private final ContactDataDao contactDataDao;
    private final ContactsDao contactsDao;
    private final ContactsCacheTimeDao contactsCacheTimeDao;
    private final DefaultCardInfoDao defaultCardInfoDao;
    private final FriendInfoDao friendInfoDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupMemberInfoMetaDataDao groupMemberInfoMetaDataDao;
    private final MyCardDao myCardDao;
    private final MyCardGroupDao myCardGroupDao;
    private final MyGroupMemberInfoDao myGroupMemberInfoDao;
    private final MyOwnerCardDao myOwnerCardDao;
    private final UserInfoDao userInfoDao;

    /**
     * daoConfigMap needs an entry for each of the fifteen DAO classes, as DaoMaster's constructor
     * registers them; type sets the same caching for every DAO in the session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and the entity-to-DAO registry that is filled at the end of
        // this constructor.
        super(db);

        // Cloning gives this session its own config, so its identity scope is not shared with the
        // master's map or with other sessions made from it.
        adBlacklistDaoConfig = daoConfigMap.get(AdBlacklistDao.class).clone();
        // The scope must be set before the DAO below is created, because AbstractDao takes its
        // identity scope from the config when constructed; with IdentityScopeType.None, no
        // entities are cached.
        adBlacklistDaoConfig.initIdentityScope(type);

        callHistoryDaoConfig = daoConfigMap.get(CallHistoryDao.class).clone();
        callHistoryDaoConfig.initIdentityScope(type);

        catInfoDaoConfig = daoConfigMap.get(CatInfoDao.class).clone();
        catInfoDaoConfig.initIdentityScope(type);

        contactDataDaoConfig = daoConfigMap.get(ContactDataDao.class).clone();
        contactDataDaoConfig.initIdentityScope(type);

        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);

        contactsCacheTimeDaoConfig = daoConfigMap.get(ContactsCacheTimeDao.class).clone();
        contactsCacheTimeDaoConfig.initIdentityScope(type);

        defaultCardInfoDaoConfig = daoConfigMap.get(DefaultCardInfoDao.class).clone();
        defaultCardInfoDaoConfig.initIdentityScope(type);

        friendInfoDaoConfig = daoConfigMap.get(FriendInfoDao.class).clone();
        friendInfoDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        groupMemberInfoMetaDataDaoConfig = daoConfigMap.get(GroupMemberInfoMetaDataDao.class).clone();
        groupMemberInfoMetaDataDaoConfig.initIdentityScope(type);

        myCardDaoConfig = daoConfigMap.get(MyCardDao.class).clone();
        myCardDaoConfig.initIdentityScope(type);

        myCardGroupDaoConfig = daoConfigMap.get(MyCardGroupDao.class).clone();
        myCardGroupDaoConfig.initIdentityScope(type);

        myGroupMemberInfoDaoConfig = daoConfigMap.get(MyGroupMemberInfoDao.class).clone();
        myGroupMemberInfoDaoConfig.initIdentityScope(type);

        myOwnerCardDaoConfig = daoConfigMap.get(MyOwnerCardDao.class).clone();
        myOwnerCardDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config, already carrying the scope, together with a
        // reference to this session.
        adBlacklistDao = new AdBlacklistDao(adBlacklistDaoConfig, this);
        callHistoryDao = new CallHistoryDao(callHistoryDaoConfig, this);
        catInfoDao = new CatInfoDao(catInfoDaoConfig, this);
        contactDataDao = new ContactDataDao(contactDataDaoConfig, this);
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        contactsCacheTimeDao = new ContactsCacheTimeDao(contactsCacheTimeDaoConfig, this);
        defaultCardInfoDao = new DefaultCardInfoDao(defaultCardInfoDaoConfig, this);
        friendInfoDao = new FriendInfoDao(friendInfoDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupMemberInfoMetaDataDao = new GroupMemberInfoMetaDataDao(groupMemberInfoMetaDataDaoConfig, this);
        myCardDao = new MyCardDao(myCardDaoConfig, this);
        myCardGroupDao = new MyCardGroupDao(myCardGroupDaoConfig, this);
        myGroupMemberInfoDao = new MyGroupMemberInfoDao(myGroupMemberInfoDaoConfig, this);
        myOwnerCardDao = new MyOwnerCardDao(myOwnerCardDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps entity classes to DAOs, so that calls such as insert(entity) on the session pick
        // the DAO by the entity's class.
        registerDao(AdBlacklist.class, adBlacklistDao);
        registerDao(CallHistory.class, callHistoryDao);
        registerDao(CatInfo.class, catInfoDao);
        registerDao(ContactData.class, contactDataDao);
        registerDao(Contacts.class, contactsDao);
        registerDao(ContactsCacheTime.class, contactsCacheTimeDao);
        registerDao(DefaultCardInfo.class, defaultCardInfoDao);
        registerDao(FriendInfo.class, friendInfoDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupMemberInfoMetaData.class, groupMemberInfoMetaDataDao);
        registerDao(MyCard.class, myCardDao);
        registerDao(MyCardGroup.class, myCardGroupDao);
        registerDao(MyGroupMemberInfo.class, myGroupMemberInfoDao);
        registerDao(MyOwnerCard.class, myOwnerCardDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Empties the cache of every DAO in this session without touching the database, so the next
     * load reads fresh rows and builds new objects; objects returned earlier stay usable but are
     * no longer handed out for their keys.
     */
    public void clear() {
        adBlacklistDaoConfig.clearIdentityScope();
        callHistoryDaoConfig.clearIdentityScope();
        catInfoDaoConfig.clearIdentityScope();
        contactDataDaoConfig.clearIdentityScope();
        contactsDaoConfig.clearIdentityScope();
        contactsCacheTimeDaoConfig.clearIdentityScope();
        defaultCardInfoDaoConfig.clearIdentityScope();
        friendInfoDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        groupMemberInfoMetaDataDaoConfig.clearIdentityScope();
        myCardDaoConfig.clearIdentityScope();
        myCardGroupDaoConfig.clearIdentityScope();
        myGroupMemberInfoDaoConfig.clearIdentityScope();
        myOwnerCardDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the same instance for the session's lifetime; a separate cache needs a new
     * session from DaoMaster.
     */
    public AdBlacklistDao getAdBlacklistDao() {
        return adBlacklistDao;
    }

    public CallHistoryDao getCallHistoryDao() {
        return callHistoryDao;
    }

    public CatInfoDao getCatInfoDao() {
        return catInfoDao;
    }

    public ContactDataDao getContactDataDao() {
        return contactDataDao;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public ContactsCacheTimeDao getContactsCacheTimeDao() {
        return contactsCacheTimeDao;
    }

    public DefaultCardInfoDao getDefaultCardInfoDao() {
        return defaultCardInfoDao;
    }

    public FriendInfoDao getFriendInfoDao() {
        return friendInfoDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupMemberInfoMetaDataDao getGroupMemberInfoMetaDataDao() {
        return groupMemberInfoMetaDataDao;
    }

    public MyCardDao getMyCardDao() {
        return myCardDao;
    }

    public MyCardGroupDao getMyCardGroupDao() {
        return myCardGroupDao;
    }

    public MyGroupMemberInfoDao getMyGroupMemberInfoDao() {
        return myGroupMemberInfoDao;
    }

    public MyOwnerCardDao getMyOwnerCardDao() {
        return myOwnerCardDao;
    }

    /**
     * Like the other getters, returns the DAO built in the constructor, backed by this session's
     * own identity scope for that config.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
