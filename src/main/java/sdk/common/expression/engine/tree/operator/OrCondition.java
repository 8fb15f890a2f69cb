/*
 * Returns true when either operand is truthy by Truthiness, otherwise false, so the result is
 * always a Boolean.
 */
package sdk.common.expression.engine.tree.operator;

import sdk.common.expression.engine.tree.util.Truthiness;

import com.bytedance.adsdk.a.b.c.b_2;

import java.util.Map;

import org.json.JSONObject;

public class OrCondition extends Condition {
    public OrCondition() {
        super(b_2.DOUBLE_BAR);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> map) {
        // The right operand is evaluated only when the left is not truthy, so its evaluation is
        // skipped otherwise.
        return Truthiness.isTruthy(this.LeftOperand.evaluate(map)) ||
                Truthiness.isTruthy(this.RightOperand.evaluate(map));
    }

    @Override
    public String toString() {
        return describe();
    }
}
