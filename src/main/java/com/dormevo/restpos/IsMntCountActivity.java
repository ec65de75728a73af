package com.dormevo.restpos;

public class IsMntCountActivity extends BaseInventoryCountActivity {
}
