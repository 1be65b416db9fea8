/*
 * Declares the rules model. queryRules takes no pid, unlike ZuCheService.selectCategoryByPid.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.contract;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.Rule;

import java.util.List;

import rx.Observable;

public class RuleContract {
    public interface RuleModel {
        Observable<List<Rule>> queryRules();
    }
}
