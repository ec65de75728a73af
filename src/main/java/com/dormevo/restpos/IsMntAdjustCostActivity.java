package com.dormevo.restpos;

public class IsMntAdjustCostActivity extends BaseInventoryCountActivity {
}
