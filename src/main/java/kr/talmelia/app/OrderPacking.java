package kr.talmelia.app;

import kr.talmelia.lib.ActivityBase;

public class OrderPacking extends ActivityBase {
}
