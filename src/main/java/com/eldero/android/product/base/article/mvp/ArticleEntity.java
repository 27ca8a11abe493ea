/*
 * Plain holder filled field by field by ArticleParserJson in the same package, since the fields
 * are package-private; other code reads it only through the getters.
 */
package com.eldero.android.product.base.article.mvp;

/**
 * One article of infocontent; message explains an answer without content.
 */
public class ArticleEntity {
    String title;
    String titleSubText;
    String source;
    /** Milliseconds as text. */
    String time;
    String content;
    String downUrl;
    /**
     * Holds a default text when the server sends none, or a parse-failure text.
     */
    String message;

    public String getTitle() {
        return title;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getMessage() {
        return message;
    }
}
