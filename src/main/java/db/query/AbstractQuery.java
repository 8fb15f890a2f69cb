/*
 * Base for greenDAO-backed queries: it holds the DAO, its internal access helper, the SQL text and
 * a string array of bind parameters, and it records the thread that built it. setParameter writes
 * one slot as the value's toString form. Both setParameter and checkThread reject calls from any
 * thread other than the creator. toStringArray converts an object array to that same string form.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

import app.common.text.codec.strings.StringDecoder;

public abstract class AbstractQuery<T> {
    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> daoAccess;
    public final Thread ownerThread;
    public final String sql;
    public final String[] parameters;

    public AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.daoAccess = new InternalQueryDaoAccess<>(dao);
        this.sql = sql;
        // The given array is stored by reference, so setParameter writes straight into it.
        this.parameters = initialValues;
        // Captured once at construction; checkThread compares every later caller against it.
        this.ownerThread = Thread.currentThread();
    }

    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                // Null elements stay null rather than becoming the text "null".
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    public AbstractQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        if (parameter != null) {
            // index must lie within parameters; an out-of-range index throws
            // ArrayIndexOutOfBoundsException.
            this.parameters[index] = parameter.toString();
        } else {
            this.parameters[index] = null;
        }
        return this;
    }

    // A query instance may only be used from the thread that created it
    public void checkThread() {
        if (Thread.currentThread() != this.ownerThread) {
            throw new DaoException(StringDecoder.rawData(new byte[]{}, 57));
        }
    }
}
