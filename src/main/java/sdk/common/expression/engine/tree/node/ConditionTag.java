/*
 * Declares no methods, so implementing it only marks a type.
 */
package sdk.common.expression.engine.tree.node;

public interface ConditionTag {
}
