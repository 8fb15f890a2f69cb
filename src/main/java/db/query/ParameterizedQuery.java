/*
 * Adds typed setters and limit/offset handling on top of the AbstractQuery parameter slots. Every
 * ordinary setter goes through setParameterChecked, which refuses the slots reserved for limit and
 * offset. Those two slots can be written only by setLimit and setOffset, which store the number as
 * decimal text. A slot index of -1 marks a query with no limit or offset.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;

import app.common.text.codec.strings.ByteStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.Date;

public abstract class ParameterizedQuery<T> extends AbstractQuery<T> {
    public final int limitIndex;
    public final int offsetIndex;

    @Override
    public AbstractQuery setParameter(int index, Object parameter) {
        // Overridden so that calls made through the base type also get the limit/offset guard.
        return setParameterChecked(index, parameter);
    }

    public ParameterizedQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues, int limitIndex, int offsetIndex) {
        super(dao, sql, initialValues);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    public ParameterizedQuery<T> setBoolean(int index, Boolean parameter) {
        Integer i;
        if (parameter != null) {
            // Booleans are stored as numbers: true becomes "1" and false becomes "0".
            i = Integer.valueOf(parameter.booleanValue() ? 1 : 0);
        } else {
            i = null;
        }
        return setParameterChecked(index, i);
    }

    // Limit and offset slots may only be set through setLimit/setOffset
    public ParameterizedQuery<T> setParameterChecked(int index, Object parameter) {
        // The index >= 0 test keeps a -1 index from matching an unused limit or offset slot, which
        // is also -1.
        if (index >= 0 && (index == this.limitIndex || index == this.offsetIndex)) {
            throw new IllegalArgumentException(StringDecoder.rawData(new byte[]{}, 124) + index);
        }
        // Delegates to the base setter, which does the thread check and the write.
        return (ParameterizedQuery) super.setParameter(index, parameter);
    }

    public ParameterizedQuery<T> setDate(int index, Date parameter) {
        Long l;
        if (parameter != null) {
            // Dates are stored as milliseconds since the epoch, so they are bound and compared as
            // numbers.
            l = Long.valueOf(parameter.getTime());
        } else {
            l = null;
        }
        return setParameterChecked(index, l);
    }

    public void setLimit(int limit) {
        checkThread();
        // -1 means the SQL has no limit slot, so the call fails instead of being silently ignored.
        if (this.limitIndex != -1) {
            this.parameters[this.limitIndex] = Integer.toString(limit);
            return;
        }
        throw new IllegalStateException(ByteStringDecoder.rawData(new byte[]{}, 108));
    }

    public void setOffset(int offset) {
        checkThread();
        // Offset follows the same rule: -1 means no slot and the call throws.
        if (this.offsetIndex != -1) {
            this.parameters[this.offsetIndex] = Integer.toString(offset);
            return;
        }
        throw new IllegalStateException(StringDecoder.rawData(new byte[]{}, 211));
    }
}
