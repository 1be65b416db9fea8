/*
 * Gson fills a list of these from ZuCheService.selectCategoryByPid.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.entry;

/**
 * 租车规则
 */
public class Rule {
    public long id;
    public String title;
    public String content;
}
