/*
 * Loads every row of the template and emissivity tables through the given DAOs and returns them as
 * new ArrayLists. Callers may add or remove entries without changing the list loadAll returned.
 */
package com.zalraNia.Xtherm.db;

import com.serenegiant.greendao.db.CustomerEmissivityBeanDao;
import com.serenegiant.greendao.db.TempParamsBeanDao;
import com.serenegiant.greendao.model.CustomerEmissivityBean;
import com.serenegiant.greendao.model.TempParamsBean;

import java.util.ArrayList;
import java.util.List;

/** Reads the saved templates and the user's emissivities. */
public class QuerySqlTable {
    public List<TempParamsBean> queryMBAll(TempParamsBeanDao dao) {
        return new ArrayList<>(dao.loadAll());
    }

    public List<CustomerEmissivityBean> queryAll(CustomerEmissivityBeanDao dao) {
        return new ArrayList<>(dao.loadAll());
    }
}
