package com.talretia.businessport.net.resmodel;

import java.util.List;

/**
 * orderComment_getOrderComtListByApp: {status, desc, commentNum:{allNum, bestNum, goodNum,
 * middleNum, badNum}, orderComment:[{user_avatar, user_name, comment_content, s_word_average,
 * create_date, comment_pics}]}. s_word_average is integer text, comment_pics comma-joined URLs.
 */
public class UserCommnet {
    private String status;
    private String desc;
    private CommentNum commentNum;
    private List<OrderCommentEntity> orderComment;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public CommentNum getCommentNum() {
        return commentNum;
    }

    public List<OrderCommentEntity> getOrderComment() {
        return orderComment;
    }

    public static class CommentNum {
        private String allNum;
        private String bestNum;
        private String goodNum;
        private String middleNum;
        private String badNum;

        public String getAllNum() {
            return allNum;
        }

        public String getBestNum() {
            return bestNum;
        }

        public String getGoodNum() {
            return goodNum;
        }

        public String getMiddleNum() {
            return middleNum;
        }

        public String getBadNum() {
            return badNum;
        }
    }

    public static class OrderCommentEntity {
        private String user_avatar;
        private String user_name;
        private String comment_content;
        private String s_word_average;
        private String create_date;
        private String comment_pics;

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getS_word_average() {
            return s_word_average;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getComment_pics() {
            return comment_pics;
        }
    }
}
