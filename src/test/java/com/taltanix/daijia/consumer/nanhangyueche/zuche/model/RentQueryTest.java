/*
 * Checks the rental lookups: filter properties, brands, rules, fine records, paged cars and nearby
 * shops. Each query goes through RentTest's `one` and is compared with the server's stored data.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.nanhangyueche.http.Page;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.Rule;

import org.junit.Test;

import java.util.List;

public class RentQueryTest extends RentTest {

    @Test
    public void listsFilter() {
        assertEquals(4, one(new ScreenModelImp().queryAllProperty()).size());
        // queryRentScreen(2) returns the four brands, with 别克 second.
        List<RentScreen> brands = one(new ScreenModelImp().queryRentScreen(2));
        assertEquals(4, brands.size());
        assertEquals("别克", brands.get(1).name);
        List<Rule> rules = one(new RuleModel().queryRules());
        assertEquals(2, rules.size());
        assertEquals("取还车", rules.get(0).title);
        // Member 1001's first record carries a fine of 200, while member 1003 has no records.
        assertEquals(200, one(new RegulationsRecordsModel().queryRentRecords(1001)).get(0).fine, 0);
        assertTrue(one(new RegulationsRecordsModel().queryRentRecords(1003)).isEmpty());
    }

    @Test
    public void pagesPage() {
        CarModelImp cars = new CarModelImp();
        // Page 2 with size 3 holds one car, id 404, and is last of two pages, so the unfiltered
        // list has 3 + 1 = 4 cars.
        Page<RentCar> page = one(cars.queryRentCar(null, null, null, null, null, null, 2, 3, null, null, null));
        assertEquals(1, page.content.size());
        assertEquals(404, page.content.get(0).id);
        assertEquals(2, page.totalPages);
        assertTrue(page.last);
        // Two numeric filters plus a position near 23.39, 113.3 narrow the list to the single
        // 别克GL8.
        page = one(cars.queryRentCar(null, null, null, 2L, null, 6L, 1, 10, null, 23.39, 113.3));
        assertEquals(1, page.content.size());
        assertEquals("别克GL8 自动挡", page.content.get(0).name);

        // For 广州 near 22.99, 113.27, shop 302 is listed before 301, and each shop returned has a
        // phone number.
        Page<RentStore> shops = one(new StoreModel().queryStore("广州", 22.99, 113.27));
        assertEquals(302, shops.content.get(0).id);
        assertEquals(301, shops.content.get(1).id);
        assertEquals(2, shops.content.size());
        assertFalse(shops.content.get(1).phone.isEmpty());
    }
}
