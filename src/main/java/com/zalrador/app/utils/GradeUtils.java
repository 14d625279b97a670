package com.zalrador.app.utils;

public class GradeUtils {

    /**
     * The lower bound of each band is inclusive. For example, 99 gives 小学生, 100 gives 初中生, and
     * 10000000 or more gives 校长. Zero and negative values have their own grades.
     */
    public static String getUserGrade(long getdiamonds) {
        String grade = "幼儿园";
        if(getdiamonds < 0){
            grade = "留级生";
        } else if(getdiamonds == 0){
            grade = "幼儿园";
        } else if(getdiamonds > 0 && getdiamonds < 100){
            grade = "小学生";
        }else if(getdiamonds >= 100 && getdiamonds < 1000){
            grade = "初中生";
        }else if(getdiamonds >= 1000 && getdiamonds < 10000){
            grade = "高中生";
        }else if(getdiamonds >= 10000 && getdiamonds < 100000){
            grade = "大学生";
        }else if(getdiamonds >= 100000 && getdiamonds < 500000){
            grade = "研究生";
        }else if(getdiamonds >= 500000 && getdiamonds < 1000000){
            grade = "硕士";
        }else if(getdiamonds >= 1000000 && getdiamonds < 5000000){
            grade = "博士";
        }else if(getdiamonds >= 5000000 && getdiamonds < 10000000){
            grade = "教授";
        }else if(getdiamonds >= 10000000){
            grade = "校长";
        }
        return grade;
    }
}
