package com.dormevo.restpos;

public class IsOpPurchaseActivity extends BaseInventoryDocActivity {
}
