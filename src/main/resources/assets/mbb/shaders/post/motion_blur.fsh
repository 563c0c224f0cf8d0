#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

layout(std140) uniform BlurConfig {
    mat4 PrevViewProj;
    mat4 InvViewProj;
    vec3 CameraDelta;
    float Strength;
    float Samples;
    float VelocityScale;
    float HasHistory;
    float Padding;
};

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec4 color = texture(InSampler, texCoord);
    if (HasHistory < 0.5) {
        fragColor = color;
        return;
    }

    // The pixel's position relative to the camera, rebuilt from its depth.
    float depth = texture(DepthSampler, texCoord).r;
    vec4 pos = InvViewProj * vec4(vec3(texCoord, depth) * 2.0 - 1.0, 1.0);
    pos /= pos.w;

    // Relative to the previous camera, then onto the previous frame's screen.
    vec4 prevClip = PrevViewProj * vec4(pos.xyz + CameraDelta, 1.0);
    vec2 prevCoord = prevClip.xy / prevClip.w * 0.5 + 0.5;

    vec2 blur = (texCoord - prevCoord) * VelocityScale * Strength;
    int samples = max(int(Samples), 1);
    vec3 sum = vec3(0.0);
    for (int i = 0; i < samples; i++) {
        float t = float(i) / float(max(samples - 1, 1)) - 0.5;
        sum += texture(InSampler, texCoord + blur * t).rgb;
    }
    fragColor = vec4(sum / float(samples), color.a);
}
