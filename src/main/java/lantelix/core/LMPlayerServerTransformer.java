/*
 * Patches the server-side claim class as it is loaded, so that its three-int claimChunk method
 * first asks ClaimHooks.beforeClaim (passing the instance and the three ints) whether to go on,
 * and calls ClaimHooks.afterClaim on each normal exit. Every other class and method passes through
 * unchanged.
 */
package lantelix.core;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class LMPlayerServerTransformer implements IClassTransformer {

    private static final String TARGET = "ftb.utils.world.LMPlayerServer";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // Bytes are returned untouched for any other class, and null bytes are passed straight
        // back.
        if (basicClass == null || !TARGET.equals(transformedName)) {
            return basicClass;
        }

        ClassReader reader = new ClassReader(basicClass);
        // COMPUTE_FRAMES is needed because the inserted branch adds a jump target that the stack
        // map frames must describe.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String methodName, String descriptor, String signature, String[] exceptions) {
                MethodVisitor methodVisitor = super.visitMethod(access, methodName, descriptor, signature, exceptions);
                // Both name and descriptor must match, so only claimChunk(int, int, int) with a
                // void return is wrapped.
                if (!"claimChunk".equals(methodName) || !"(III)V".equals(descriptor)) {
                    return methodVisitor;
                }

                // Guard claimChunk with ClaimHooks.beforeClaim and call ClaimHooks.afterClaim before every return.
                return new MethodVisitor(Opcodes.ASM5, methodVisitor) {
                    @Override
                    public void visitCode() {
                        super.visitCode();
                        Label allowed = new Label();
                        // Slot 0 is the instance and slots 1 to 3 hold the three int arguments,
                        // which is the order the hook descriptor expects.
                        super.visitVarInsn(Opcodes.ALOAD, 0);
                        super.visitVarInsn(Opcodes.ILOAD, 1);
                        super.visitVarInsn(Opcodes.ILOAD, 2);
                        super.visitVarInsn(Opcodes.ILOAD, 3);
                        super.visitMethodInsn(
                                Opcodes.INVOKESTATIC,
                                "lantelix/claim/ClaimHooks",
                                "beforeClaim",
                                "(Ljava/lang/Object;III)Z",
                                false
                        );
                        // A nonzero (true) result jumps past the early return into the original
                        // body.
                        super.visitJumpInsn(Opcodes.IFNE, allowed);
                        // This goes through the overriding visitInsn, not super, so the denied
                        // path also calls afterClaim before returning.
                        visitInsn(Opcodes.RETURN);
                        super.visitLabel(allowed);
                    }

                    @Override
                    public void visitInsn(int opcode) {
                        // Only plain RETURN is matched, so a method left by a thrown exception
                        // does not reach afterClaim.
                        if (opcode == Opcodes.RETURN) {
                            super.visitMethodInsn(
                                    Opcodes.INVOKESTATIC,
                                    "lantelix/claim/ClaimHooks",
                                    "afterClaim",
                                    "()V",
                                    false
                            );
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        };

        reader.accept(visitor, ClassReader.EXPAND_FRAMES);
        return writer.toByteArray();
    }
}
