#version 330

uniform sampler2D InSampler;

layout(std140) uniform TintConfig {
    vec3 TintColor;
    float Strength;
};

in vec2 texCoord;

out vec4 fragColor;

// Tints the screen toward TintColor, three times as much at the edges as in the centre
void main() {
    vec4 color = texture(InSampler, texCoord);
    float edge = smoothstep(0.2, 0.75, length(texCoord - 0.5));
    fragColor = vec4(mix(color.rgb, TintColor, Strength * (0.33 + 0.67 * edge)), 1.0);
}
