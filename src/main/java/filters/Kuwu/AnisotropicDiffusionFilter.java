/*
 * Applies one anisotropic diffusion step per pass. Each output pixel is its input plus lambda
 * times the summed flux of its differences to four neighbours (north, west, south and east), each
 * offset by 10/u_Size in texture coordinates. All four RGBA channels are treated alike.
 */
package filters.Kuwu;

import project.android.imageprocessing.filter.BasicFilter;

public class AnisotropicDiffusionFilter extends BasicFilter {

  @Override
  protected String getFragmentShader() {
    
    // The exponential flux t·exp(-(t/K)²) peaks at |t| = K/√2, so with K = 0.03 one term is at
    // most about 0.0129. One step therefore moves a channel by at most 0.15 × 4 × 0.0129 ≈ 0.0077.
    // A difference of 0.3 gives exp(-100), so strong edges are left almost untouched.
    return  "precision highp float;\n" +
            "uniform sampler2D u_Texture0;\n" +    
            "varying vec2 v_TexCoord;\n" +            
            "uniform vec2 u_Size;\n" + 
            
            "vec4\n" +
            "fluxFunction1( in vec4 t, in float K )\n" +
            "{\n" +
            "    vec4 a = abs(t) / K;\n" +
            "    return exp(-a*a)*t;\n" + 
            "}\n" +
            
            "vec4\n" +
            "fluxFunction2( in vec4 t, in float K )\n" +
            "{\n" +
            "    vec4 a = abs(t) / K;\n" +
            "    return (1.0 / (1.0 + a*a))*t;\n" + 
            "}\n" +
            
            "vec4\n" +
            "fluxFunction( in vec4 t, in float K )\n" +
            "{\n" +
             // Uses the exponential flux function
            "    return fluxFunction1(t, K);\n" +
            "}\n" +


            "vec4\n" +
            "anisotropicDiffusion( in sampler2D tex, in vec2 fragCoord, in float lambda, in float K )\n" +
            "{\n" +

            "    vec4 p = texture2D(tex, fragCoord);\n" +

            "    vec2 iResolution = u_Size;\n" +
            "    vec4 fpn = texture2D(tex, fragCoord.xy - 10.0*vec2(0.0, 1.0) / iResolution) - p;\n" +
            "    vec4 fpw = texture2D(tex, fragCoord.xy - 10.0*vec2(1.0, 0.0) / iResolution) - p;\n" +

            "    vec4 fps = texture2D(tex, fragCoord.xy + 10.0*vec2(0.0, 1.0) / iResolution) - p;\n" +
            "    vec4 fpe = texture2D(tex, fragCoord.xy + 10.0*vec2(1.0, 0.0) / iResolution) - p;\n" +

            "    fpn = fluxFunction(fpn, K);\n" +
            "    fpw = fluxFunction(fpw, K);\n" +

            "    fps = fluxFunction(fps, K);\n" +
            "    fpe = fluxFunction(fpe, K);\n" +

            "    return p + lambda * (fpn + fpw + fps + fpe);\n" +
            "}\n" +

            "void main (void) {\n" +
            "    const float lambda = 0.15;\n" +
            "    const float K = 0.03;\n" +


            "    gl_FragColor = anisotropicDiffusion(u_Texture0, v_TexCoord, lambda, K);\n" +
            "}\n";
  }
}
