/*
 * Evaluates boolean expressions with JEval through one static Evaluator that both methods share.
 * Each call clears its functions and variables first, so nothing from an earlier call carries
 * over. It then evaluates, logs and returns the result. An EvaluationException is logged and
 * yields false.
 */
package com.nf.util.evaluator;

import com.nf.util.NFDebug;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class NFEvaluator {

    /**
     * Shared by both methods, which reset its variables and functions at the start of each call.
     */
    private static final Evaluator evaluator = new Evaluator();

    /*
     * 表达式计算 返回值结果类型true false
     *
     * @param strExpression 表达式
     *
     * @param variable 变量名
     *
     * @param value 变量值
     */
    public static boolean GetBooleanResult(String strExpression,
                                           String variable, double value) {
        boolean result = false;
        try {
            // 过滤缓存数据
            evaluator.clearFunctions();
            evaluator.clearVariables();
            // JEval takes variable values as strings, so the double is passed as text; for
            // example, value 3 becomes "3.0".
            String valueStr = Double.toString(value);
            evaluator.putVariable(variable, valueStr);
            result = evaluator.getBooleanResult(strExpression);

            NFDebug.LogD("nf_common_lib",
                    "NFEvaluator ",
                    strExpression ,
                    " ",
                    variable,
                    "=",
                    valueStr,
                    " getBooleanResult=",
                    NFDebug.LogStr(result));
        } catch (EvaluationException e) {
            NFDebug.LogE("nf_common_lib", "NFEvaluator Error=" + e.getMessage());
        }
        // Stays false when evaluation throws, so false can mean either a false expression or a
        // failed one.
        return result;
    }

    public static boolean GetBooleanResult(String condition) {
        boolean result = false;
        try {
            // 过滤缓存数据
            evaluator.clearFunctions();
            // With variables cleared and none added, the condition is evaluated with no variable
            // values.
            evaluator.clearVariables();
            result = evaluator.getBooleanResult(condition);

            NFDebug.LogD("nf_common_lib", "NFEvaluator ", condition, "result", String.valueOf(result));
        } catch (EvaluationException e) {
            NFDebug.LogE("nf_common_lib", "NFEvaluator Error=" + e.getMessage());
        }
        return result;
    }

}
