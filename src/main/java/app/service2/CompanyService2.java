/*
 * Sends company add and update requests to the POS server, each with the company under the
 * "company" parameter.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Company;

import java.util.Map;

/**
 * POS server side of app.service.CompanyService: the reply text is the status ("1" on success).
 */
public class CompanyService2 extends ServerBaseService {

    public CompanyService2(Context context) {
        super(context);
    }

    public Map<String, Object> saveCompany(Company company) {
        // The last two arguments are null, where DiscountService2 passes "[" and a list Type.
        return request("companyService/add.action", params("company", company), null, null);
    }

    public Map<String, Object> updateCompany(Company company) {
        return request("companyService/update.action", params("company", company), null, null);
    }
}
