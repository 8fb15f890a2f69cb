/*
 * Evaluates left, then right, and returns whether left is at most right when both are numbers. A
 * null operand or a non-number gives null.
 */
package sdk.common.expression.engine.tree.operator;

import sdk.common.expression.engine.tree.util.number.NumberOrdering;

import com.bytedance.adsdk.a.b.c.b_2;

import java.util.Map;

import org.json.JSONObject;

public class LessOrEqualCondition extends Condition {
    public LessOrEqualCondition() {
        super(b_2.LT_EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> map) {
        Object left = this.LeftOperand.evaluate(map);
        if (left == null) {
            return null;
        }
        Object right = this.RightOperand.evaluate(map);
        if (right == null) {
            return null;
        }
        if ((left instanceof Number) && (right instanceof Number)) {
            // Less-or-equal is the negation of greater-than. For 3 and 5, isGreater is false, so
            // the result is true; for 5 and 5 it is also true.
            return !(Boolean) NumberOrdering.isGreater((Number) left, (Number) right);
        }
        return null;
    }
}
