package com.belribex.pins;

public interface ExtendedMenu extends MenuBase {
}
