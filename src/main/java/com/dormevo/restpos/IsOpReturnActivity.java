package com.dormevo.restpos;

public class IsOpReturnActivity extends BaseInventoryDocActivity {
}
