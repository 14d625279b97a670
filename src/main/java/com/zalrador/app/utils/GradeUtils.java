/*
 * Converts a numeric score into a grade label by ranges. Negative scores, zero and each band up to
 * 10000000 and beyond map to one label, so 2500 falls in 1000 to 9999 and yields "高中生".
 */
package com.zalrador.app.utils;

public class GradeUtils {

    public static String getUserGrade(long score) {
        // The branches below cover every long value, so this initial value is always overwritten.
        // It is kept only as a default.
        String grade = "幼儿园";
        if(score < 0){
            grade = "留级生";
        } else if(score == 0){
            grade = "幼儿园";
        } else if(score > 0 && score < 100){
            grade = "小学生";
        }else if(score >= 100 && score < 1000){
            grade = "初中生";
        }else if(score >= 1000 && score < 10000){
            grade = "高中生";
        }else if(score >= 10000 && score < 100000){
            grade = "大学生";
        }else if(score >= 100000 && score < 500000){
            grade = "研究生";
        }else if(score >= 500000 && score < 1000000){
            grade = "硕士";
        }else if(score >= 1000000 && score < 5000000){
            grade = "博士";
        }else if(score >= 5000000 && score < 10000000){
            grade = "教授";
        }else if(score >= 10000000){
            grade = "校长";
        }
        return grade;
    }
}
