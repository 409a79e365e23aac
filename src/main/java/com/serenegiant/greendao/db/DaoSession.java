/*
 * Builds one greenDAO session over a database: for each of the three entity DAOs it clones the
 * shared config from the map, gives the clone an identity scope of the requested type, creates the
 * DAO bound to this session and registers it under its entity class. The getters hand out those
 * DAOs, and clear empties all three identity scopes.
 */
package com.serenegiant.greendao.db;

import com.serenegiant.greendao.model.CustomerEmissivityBean;
import com.serenegiant.greendao.model.FileBean;
import com.serenegiant.greendao.model.TempParamsBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig customerEmissivityBeanDaoConfig;
    private final DaoConfig fileBeanDaoConfig;
    private final DaoConfig tempParamsBeanDaoConfig;

    private final CustomerEmissivityBeanDao customerEmissivityBeanDao;
    private final FileBeanDao fileBeanDao;
    private final TempParamsBeanDao tempParamsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the map needs an entry for each DAO class, or get returns null and clone
        // fails.
        customerEmissivityBeanDaoConfig = daoConfigMap.get(CustomerEmissivityBeanDao.class).clone();
        customerEmissivityBeanDaoConfig.initIdentityScope(type);

        fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
        fileBeanDaoConfig.initIdentityScope(type);

        tempParamsBeanDaoConfig = daoConfigMap.get(TempParamsBeanDao.class).clone();
        tempParamsBeanDaoConfig.initIdentityScope(type);

        customerEmissivityBeanDao = new CustomerEmissivityBeanDao(customerEmissivityBeanDaoConfig, this);
        fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);
        tempParamsBeanDao = new TempParamsBeanDao(tempParamsBeanDaoConfig, this);

        // Lets the inherited session methods find the DAO from an entity's class.
        registerDao(CustomerEmissivityBean.class, customerEmissivityBeanDao);
        registerDao(FileBean.class, fileBeanDao);
        registerDao(TempParamsBean.class, tempParamsBeanDao);
    }

    /**
     * Drops cached entities so later reads build fresh objects from the database; the tables are
     * untouched.
     */
    public void clear() {
        customerEmissivityBeanDaoConfig.clearIdentityScope();
        fileBeanDaoConfig.clearIdentityScope();
        tempParamsBeanDaoConfig.clearIdentityScope();
    }

    public CustomerEmissivityBeanDao getCustomerEmissivityBeanDao() {
        return customerEmissivityBeanDao;
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }

    public TempParamsBeanDao getTempParamsBeanDao() {
        return tempParamsBeanDao;
    }
}
