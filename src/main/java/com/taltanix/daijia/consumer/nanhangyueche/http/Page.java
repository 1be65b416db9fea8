/*
 * One page of a paged reply: the page's items plus its position and first/last flags.
 */
package com.taltanix.daijia.consumer.nanhangyueche.http;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> {
    public List<T> content;
    public int number;
    public int totalPages;
    public boolean first;
    public boolean last;
}
