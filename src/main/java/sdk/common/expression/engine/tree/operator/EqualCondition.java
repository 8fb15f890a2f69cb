/*
 * Evaluates both operands against the given map and returns a Boolean telling whether they are
 * equal, with nulls and numbers handled separately.
 */
package sdk.common.expression.engine.tree.operator;

import sdk.common.expression.engine.tree.util.number.NumberEquality;

import com.bytedance.adsdk.a.b.c.b_2;

import java.util.Map;

import org.json.JSONObject;

public class EqualCondition extends Condition {
    public EqualCondition() {
        super(b_2.EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> map) {
        Object left = this.LeftOperand.evaluate(map);
        Object right = this.RightOperand.evaluate(map);
        // Two nulls count as equal, and a single null never equals anything. These checks also
        // keep the equals call below from running on null.
        if (left == null && right == null) {
            return Boolean.TRUE;
        }
        if (left == null && right != null) {
            return Boolean.FALSE;
        }
        if (left != null && right == null) {
            return Boolean.FALSE;
        }
        // Two numbers go through NumberEquality rather than equals, because boxed equals is false
        // across types, for example Integer 1 against Long 1.
        if ((left instanceof Number) && (right instanceof Number)) {
            return NumberEquality.areEqual((Number) left, (Number) right);
        }
        return left.equals(right);
    }
}
