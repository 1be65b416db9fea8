/*
 * Implemented by PersonalCenterActivity, whose showBasic ignores a null member and whose logout
 * clears the login flag.
 */
package com.taltanix.daijia.consumer.nanhangyueche.viewInterface;

import com.taltanix.daijia.consumer.nanhangyueche.data.Member;

/**
 * 个人中心
 */
public interface PersonalCenterViewInterface extends BaseViewInterface {
    void logout();

    void showBasic(Member member);
}
