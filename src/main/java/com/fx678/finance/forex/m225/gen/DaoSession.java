package com.fx678.finance.forex.m225.gen;

import com.fx678.finance.forex.m225.data.IndexUer;
import com.fx678.finance.forex.m225.data.Paijia;
import com.fx678.finance.forex.m225.data.Uer;

import java.util.Map;

import org.greenrobot.greendao.b.d;
import org.greenrobot.greendao.c_2;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.c_2
 */
public class DaoSession extends c_2 {

    private final org.greenrobot.greendao.c.a_2 indexUerDaoConfig;
    private final org.greenrobot.greendao.c.a_2 paijiaDaoConfig;
    private final org.greenrobot.greendao.c.a_2 uerDaoConfig;

    private final IndexUerDao indexUerDao;
    private final PaijiaDao paijiaDao;
    private final UerDao uerDao;

    /**
     * Every DAO must already be registered in the map, or get() returns null and the call on it
     * throws.
     */
    public DaoSession(org.greenrobot.greendao.a.a_2 db, d identityScopeType, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, org.greenrobot.greendao.c.a_2> daoConfigMap) {
        super(db);

        // The copied config gets this session's identity scope, so sessions do not share cached
        // entities.
        indexUerDaoConfig = daoConfigMap.get(IndexUerDao.class).a();
        indexUerDaoConfig.a(identityScopeType);

        paijiaDaoConfig = daoConfigMap.get(PaijiaDao.class).a();
        paijiaDaoConfig.a(identityScopeType);

        uerDaoConfig = daoConfigMap.get(UerDao.class).a();
        uerDaoConfig.a(identityScopeType);

        indexUerDao = new IndexUerDao(indexUerDaoConfig, this);
        paijiaDao = new PaijiaDao(paijiaDaoConfig, this);
        uerDao = new UerDao(uerDaoConfig, this);

        // Registering each entity class lets session-level calls find its DAO.
        a(IndexUer.class, indexUerDao);
        a(Paijia.class, paijiaDao);
        a(Uer.class, uerDao);
    }
    
    /**
     * Clears the identity scope of each DAO, dropping cached entities but leaving stored rows in
     * place.
     */
    public void clear() {
        indexUerDaoConfig.c();
        paijiaDaoConfig.c();
        uerDaoConfig.c();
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
