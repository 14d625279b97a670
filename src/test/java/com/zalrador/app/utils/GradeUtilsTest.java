/*
 * Checks GradeUtils.getUserGrade at every band edge, from Long.MIN_VALUE up to Long.MAX_VALUE.
 */
package com.zalrador.app.utils;

import org.junit.Test;
import static org.junit.Assert.assertEquals;

public class GradeUtilsTest {
    // Each band starts at its lower edge; one below belongs to the band before.
    @Test
    public void bandsAtTheirEdges() {
        long[] from = {Long.MIN_VALUE, 0, 1, 100, 1000, 10000, 100000, 500000, 1000000, 5000000, 10000000, Long.MAX_VALUE};
        String[] grade = {"留级生", "幼儿园", "小学生", "初中生", "高中生", "大学生", "研究生", "硕士", "博士", "教授", "校长", "校长"};
        for (int i = 0; i < from.length; i++) {
            assertEquals(grade[i], GradeUtils.getUserGrade(from[i]));
            // The first and last entries are skipped: MIN_VALUE - 1 would wrap around, and
            // MAX_VALUE shares its band with 10000000.
            if (i > 0 && i < 11) assertEquals(grade[i - 1], GradeUtils.getUserGrade(from[i] - 1));
        }
    }
}
