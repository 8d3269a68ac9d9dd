/*
 * Holds one DAO per entity for a single session. The constructor copies each DAO configuration
 * from the master's map and gives each copy its own identity cache of the chosen scope type. It
 * then builds the DAOs on those copies and registers them by entity class, so generic session
 * calls reach the right DAO. clear empties those caches.
 */
package com.fx678.finance.forex.m225.gen;

import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig indexUerDaoConfig;
    private final DaoConfig paijiaDaoConfig;
    private final DaoConfig uerDaoConfig;

    private final IndexUerDao indexUerDao;
    private final PaijiaDao paijiaDao;
    private final UerDao uerDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map. For a DAO class the map lacks, get returns null and clone then throws.
        // DaoMaster's constructor registers all three.
        indexUerDaoConfig = daoConfigMap.get(IndexUerDao.class).clone();
        indexUerDaoConfig.initIdentityScope(identityScopeType);

        paijiaDaoConfig = daoConfigMap.get(PaijiaDao.class).clone();
        paijiaDaoConfig.initIdentityScope(identityScopeType);

        uerDaoConfig = daoConfigMap.get(UerDao.class).clone();
        uerDaoConfig.initIdentityScope(identityScopeType);

        indexUerDao = new IndexUerDao(indexUerDaoConfig, this);
        paijiaDao = new PaijiaDao(paijiaDaoConfig, this);
        uerDao = new UerDao(uerDaoConfig, this);

        registerDao(IndexUer.class, indexUerDao);
        registerDao(Paijia.class, paijiaDao);
        registerDao(Uer.class, uerDao);
    }
    
    /**
     * After clearing, loads read rows afresh instead of returning cached objects.
     */
    public void clear() {
        indexUerDaoConfig.clearIdentityScope();
        paijiaDaoConfig.clearIdentityScope();
        uerDaoConfig.clearIdentityScope();
    }

    public IndexUerDao getIndexUerDao() {
        return indexUerDao;
    }

    public PaijiaDao getPaijiaDao() {
        return paijiaDao;
    }

    public UerDao getUerDao() {
        return uerDao;
    }

}
