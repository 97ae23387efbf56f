package com.belribex.pins;

import java.util.List;

public final class PosterListResult
extends ResultHolder<List<CanvasConfig>> {}
