/*
 * Holds the init response; only the publics block is mapped, and the SDK reads its switches and
 * links through getters, as none of the fields has a setter.
 */
package com.renlara.sdk.function.init.bean;

/**
 * 初始化接口返回的配置
 */
public class InitBean {

    private Publics publics;

    public Publics getPublics() {
        return publics;
    }

    public static class Publics {
        // 开关为 "1" 时开启
        private String selfRegisterDisplayFlag;
        /**
         * Flags are strings, so a check must compare with "1" rather than test a number.
         */
        private String certificationFlag;
        private String certificationSkipFlag;
        private String restBindContactFlag;
        private String getQuestionRemind;
        private String cs_url;
        private String clause_url;
        private String official_url;
        // 1：打开公告
        private int noticeFlag;

        public String getSelfRegisterDisplayFlag() {
            return selfRegisterDisplayFlag;
        }

        public String getCertificationFlag() {
            return certificationFlag;
        }

        public String getCertificationSkipFlag() {
            return certificationSkipFlag;
        }

        public String getRestBindContactFlag() {
            return restBindContactFlag;
        }

        public String getGetQuestionRemind() {
            return getQuestionRemind;
        }

        public String getCs_url() {
            return cs_url;
        }

        public String getClause_url() {
            return clause_url;
        }

        public String getOfficial_url() {
            return official_url;
        }

        /**
         * An int, unlike the string flags, so it reads 0 unless a value was set.
         */
        public int getNoticeFlag() {
            return noticeFlag;
        }
    }
}
