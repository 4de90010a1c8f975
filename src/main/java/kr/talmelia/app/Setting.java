package kr.talmelia.app;

import kr.talmelia.lib.ActivityBase;

public class Setting extends ActivityBase {
}
