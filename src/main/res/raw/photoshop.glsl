// Blend modes for UbermenschProgram. Each mode has a colour form, (base, colour), mixed in by
// the colour's alpha, and some a texture form, (base, texture, coordinate, alpha), mixed in by the
// texel's alpha times alpha. base is straight (not premultiplied) rgba; its alpha is kept.

float lum(vec3 c) {
    return dot(c, vec3(0.3, 0.59, 0.11));
}

vec3 clipColor(vec3 c) {
    float l = lum(c);
    float n = min(min(c.r, c.g), c.b);
    float x = max(max(c.r, c.g), c.b);
    if (n < 0.0) {
        c = l + (c - l) * l / (l - n);
    }
    if (x > 1.0) {
        c = l + (c - l) * (1.0 - l) / (x - l);
    }
    return c;
}

vec4 mixBlend(vec4 base, vec3 blended, float amount) {
    return vec4(mix(base.rgb, blended, clamp(amount, 0.0, 1.0)), base.a);
}

vec4 straightTexel(sampler2D tex, vec2 coord) {
    vec4 texel = texture2D(tex, coord);
    return vec4(texel.rgb / max(texel.a, 0.0001), texel.a);
}

float hardLight(float b, float s) {
    return s <= 0.5 ? 2.0 * b * s : 1.0 - 2.0 * (1.0 - b) * (1.0 - s);
}

float softLight(float b, float s) {
    if (s <= 0.5) {
        return b - (1.0 - 2.0 * s) * b * (1.0 - b);
    }
    float d = b <= 0.25 ? ((16.0 * b - 12.0) * b + 4.0) * b : sqrt(b);
    return b + (2.0 * s - 1.0) * (d - b);
}

float colorDodge(float b, float s) {
    if (b <= 0.0) {
        return 0.0;
    }
    return s >= 1.0 ? 1.0 : min(1.0, b / (1.0 - s));
}

float colorBurn(float b, float s) {
    if (b >= 1.0) {
        return 1.0;
    }
    return s <= 0.0 ? 0.0 : 1.0 - min(1.0, (1.0 - b) / s);
}

vec3 multiplyRgb(vec3 b, vec3 s) { return b * s; }
vec3 screenRgb(vec3 b, vec3 s) { return b + s - b * s; }
vec3 overlayRgb(vec3 b, vec3 s) { return vec3(hardLight(s.r, b.r), hardLight(s.g, b.g), hardLight(s.b, b.b)); }
vec3 hardLightRgb(vec3 b, vec3 s) { return vec3(hardLight(b.r, s.r), hardLight(b.g, s.g), hardLight(b.b, s.b)); }
vec3 softLightRgb(vec3 b, vec3 s) { return vec3(softLight(b.r, s.r), softLight(b.g, s.g), softLight(b.b, s.b)); }
vec3 colorRgb(vec3 b, vec3 s) { return clipColor(s + (lum(b) - lum(s))); }

vec4 colorBlend(vec4 base, vec4 color) { return mixBlend(base, colorRgb(base.rgb, color.rgb), color.a); }
vec4 colorBurnBlend(vec4 base, vec4 color) {
    vec3 s = color.rgb;
    vec3 b = base.rgb;
    return mixBlend(base, vec3(colorBurn(b.r, s.r), colorBurn(b.g, s.g), colorBurn(b.b, s.b)), color.a);
}
vec4 colorDodgeBlend(vec4 base, vec4 color) {
    vec3 s = color.rgb;
    vec3 b = base.rgb;
    return mixBlend(base, vec3(colorDodge(b.r, s.r), colorDodge(b.g, s.g), colorDodge(b.b, s.b)), color.a);
}
vec4 darkenBlend(vec4 base, vec4 color) { return mixBlend(base, min(base.rgb, color.rgb), color.a); }
vec4 differenceBlend(vec4 base, vec4 color) { return mixBlend(base, abs(base.rgb - color.rgb), color.a); }
vec4 hardLightBlend(vec4 base, vec4 color) { return mixBlend(base, hardLightRgb(base.rgb, color.rgb), color.a); }
vec4 multiplyBlend(vec4 base, vec4 color) { return mixBlend(base, multiplyRgb(base.rgb, color.rgb), color.a); }
vec4 normalBlend(vec4 base, vec4 color) { return mixBlend(base, color.rgb, color.a); }
vec4 overlayBlend(vec4 base, vec4 color) { return mixBlend(base, overlayRgb(base.rgb, color.rgb), color.a); }
vec4 screenBlend(vec4 base, vec4 color) { return mixBlend(base, screenRgb(base.rgb, color.rgb), color.a); }
vec4 softLightBlend(vec4 base, vec4 color) { return mixBlend(base, softLightRgb(base.rgb, color.rgb), color.a); }

vec4 multiplyBlend(vec4 base, sampler2D tex, vec2 coord, float alpha) {
    vec4 s = straightTexel(tex, coord);
    return mixBlend(base, multiplyRgb(base.rgb, s.rgb), s.a * alpha);
}
vec4 overlayBlend(vec4 base, sampler2D tex, vec2 coord, float alpha) {
    vec4 s = straightTexel(tex, coord);
    return mixBlend(base, overlayRgb(base.rgb, s.rgb), s.a * alpha);
}
vec4 screenBlend(vec4 base, sampler2D tex, vec2 coord, float alpha) {
    vec4 s = straightTexel(tex, coord);
    return mixBlend(base, screenRgb(base.rgb, s.rgb), s.a * alpha);
}
vec4 softLightBlend(vec4 base, sampler2D tex, vec2 coord, float alpha) {
    vec4 s = straightTexel(tex, coord);
    return mixBlend(base, softLightRgb(base.rgb, s.rgb), s.a * alpha);
}
