/*
 * Collects WHERE conditions for one table and turns them into SQL text plus a list of bind values.
 * addConditions checks each condition and stores it. appendConditions later writes every stored
 * condition into a builder with a separator between them, adding each condition's values in the
 * same order. combineConditions instead builds one new string condition from two or more
 * conditions joined by the given operator, and that result can itself be added. Property
 * conditions are checked against the DAO's properties, so a property from another entity fails
 * early.
 */
package db.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import app.common.text.codec.strings.ByteStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WhereBuilder<T> {
    public final List<WhereCondition> conditions;
    public final AbstractDao<T, ?> dao;
    public final String tableName;

    public WhereBuilder(AbstractDao<T, ?> dao, String tableName) {
        this.dao = dao;
        this.tableName = tableName;
        this.conditions = new ArrayList();
    }

    // Joins the given conditions with op into one parenthesized condition
    public WhereCondition combineConditions(String op, WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        StringBuilder builder = new StringBuilder(ByteStringDecoder.rawData(new byte[]{103}, 79));
        // Values are gathered in the same order as the conditions' text, so placeholders and
        // values line up.
        List<Object> values = new ArrayList<>();
        appendCondition(builder, values, cond1);
        builder.append(op);
        appendCondition(builder, values, cond2);
        for (WhereCondition cond : condMore) {
            // op goes between each pair of conditions; with three conditions it is written twice.
            builder.append(op);
            appendCondition(builder, values, cond);
        }
        builder.append(')');
        // The gathered values become the bind values of the new combined condition.
        return new WhereCondition.StringCondition(builder.toString(), values.toArray());
    }

    public void checkProperty(Property property) {
        AbstractDao<T, ?> dao = this.dao;
        // With no DAO, property checks are skipped entirely.
        if (dao != null) {
            boolean propertyFound = false;
            // Compares by identity, so only the DAO's own Property instances pass. The loop does
            // not stop at the first match.
            for (Property daoProperty : dao.getProperties()) {
                if (property == daoProperty) {
                    propertyFound = true;
                }
            }
            if (!propertyFound) {
                throw new DaoException(StringDecoder.rawData(new byte[]{}, 201) + property.name + StringDecoder.rawData(new byte[]{}, 217) + this.dao);
            }
        }
    }

    public void checkCondition(WhereCondition whereCondition) {
        // Only property conditions are checked; other kinds pass through unchecked.
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).property);
        }
    }

    public void addConditions(WhereCondition whereCondition, WhereCondition... whereConditions) {
        checkCondition(whereCondition);
        // Each condition is checked just before it is added. If a later one fails, the earlier
        // ones stay in the list.
        this.conditions.add(whereCondition);
        for (WhereCondition condition : whereConditions) {
            checkCondition(condition);
            this.conditions.add(condition);
        }
    }

    public void appendConditions(StringBuilder builder, String op, List<Object> parameters) {
        ListIterator<WhereCondition> iter = this.conditions.listIterator();
        while (iter.hasNext()) {
            // hasPrevious is true from the second condition on, so the separator is written
            // between conditions and never before the first.
            if (iter.hasPrevious()) {
                builder.append(ByteStringDecoder.rawData(new byte[]{}, 253));
            }
            WhereCondition cond = iter.next();
            // op is handed to appendTo in the same position where appendCondition passes the table
            // name.
            cond.appendTo(builder, op);
            cond.appendValuesTo(parameters);
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> parameters, WhereCondition condition) {
        checkCondition(condition);
        // The table name passed here is what appendTo uses to prefix column references.
        condition.appendTo(builder, this.tableName);
        condition.appendValuesTo(parameters);
    }

    public boolean isEmpty() {
        return this.conditions.isEmpty();
    }
}
