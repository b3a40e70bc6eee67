package app.accounts.tags;

import com.example.simplecalculate.ui.activity.MainActivity;

import net.objecthunter.exp4j.operator.Operator;

import org.apache.commons.math3.special.Gamma;

/**
 * Factorial operator whose evaluation treats the operand as value + 1 and computes Gamma of that.
 */
public class FactorialOperator extends Operator {
	public FactorialOperator(final MainActivity activity, final String symbol, final int operandCount, final boolean leftAssociative, final int precedence) {
		super(symbol, operandCount, leftAssociative, precedence);
	}

	// value! as Gamma(value + 1)
	@Override
	public double apply(final double... args) {
		return Gamma.gamma(args[0] + 1.0);
	}
}
